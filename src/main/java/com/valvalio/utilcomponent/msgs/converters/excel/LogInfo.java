/*
 * Holds the status messages that the Excel and XSD converters collect, keeping the list it is
 * given, and prints them one per line in toString.
 */
package com.valvalio.utilcomponent.msgs.converters.excel;

import java.util.List;

@SuppressWarnings("rawtypes")
public class LogInfo {
    public List msgList;

    public List getMsgList() {
        return msgList;
    }

    public void setMsgList(List msgList) {
        this.msgList = msgList;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < msgList.size(); i++) {
            sb.append(msgList.get(i));
            sb.append("\n");
        }
        return sb.toString();
    }
}
