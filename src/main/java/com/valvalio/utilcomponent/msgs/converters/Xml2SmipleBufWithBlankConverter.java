/*
 * Parses an XML string or JDOM document into a nested IDataBuf. genBuf and genBufChild walk the
 * element tree recursively: a childless element stores its trimmed text under its name, and an
 * element with children collects them into a new child buffer stored under its own name. Both
 * xml2databuff overloads start from a fresh buffer at the root, so the result holds one entry
 * named after the root element. Failures are logged and the buffer is returned as it stands.
 * getRequestMsg separately reads a whole file into a trimmed string that the string overload can
 * take.
 */
package com.valvalio.utilcomponent.msgs.converters;

import com.valvalio.common.msgs.datas.DataBuf;
import com.valvalio.common.msgs.datas.IDataBuf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * XML格式转换为SIMPLE BUFF工具类
 */
public class Xml2SmipleBufWithBlankConverter {// xml串转databuff

    private final static Logger logger = LoggerFactory
            .getLogger(Xml2SmipleBufWithBlankConverter.class);

    /**
     * xml解析为title, field. 字符串输入, databuffer 模式
     *
     * @param xml,待解析的字符串
     * @return IDataBuffer 原始对象
     */
    public static IDataBuf xml2databuff(String xml) throws Exception {
        logger.info("xml: " + xml);
        IDataBuf buff = new DataBuf();
        // Null, empty or whitespace-only input returns the empty buffer without parsing.
        if (null == xml || xml.trim().equals("")) {
            return buff;
        }
        try {
            SAXBuilder builder = new SAXBuilder();
            // 禁止加载外部实体
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // With this off, a DOCTYPE that names an external DTD is parsed without fetching that
            // DTD.
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = builder.build(new StringReader(xml));
            Element root = doc.getRootElement();
            // Worked example: <root><a>1</a><b><c>2</c></b></root> yields a buffer with entry
            // root. That entry holds a="1" and a nested buffer b, which holds c="2".
            return genBuf(root, buff, 0, 0);
        } catch (Exception ex) {
            logger.error("xml\u8f6c\u6362databuf\u51fa\u9519", ex);
            return buff;
        }
    }

    /**
     * xml解析为title, field. 文档输入, databuffer 模式
     *
     * @param doc,待解析的xml文档
     * @return IDataBuf 原始对象
     */
    public static IDataBuf xml2databuff(Document doc) throws JDOMException,
            IOException, Exception {
        IDataBuf buff = new DataBuf();
        // A null doc makes getRootElement throw, and the catch below turns that into an empty
        // buffer.
        try {
            Element root = doc.getRootElement();
            return genBuf(root, buff, 0, 0);

        } catch (Exception ex) {
            logger.error("xml\u8f6c\u6362databuf\u51fa\u9519", ex);
            return buff;
        }
    }

    // 无子节点时取文本值，否则递归生成子databuf
    @SuppressWarnings("rawtypes")
    private static IDataBuf genBuf(Element ele, IDataBuf buf, int mode, int index)
            throws Exception {
        // An element counts as simple exactly when it has no child elements, whatever text or
        // attributes it carries.
        boolean isSimple = false;
        if (ele.getChildren().size() == 0)// 自身属性
        {
            isSimple = true;
        }

        String key = ele.getName();
        if (isSimple) {
            String value = ele.getTextTrim();
            // Text is stored at index 0 with surrounding whitespace trimmed; an element with no
            // text stores an empty string.
            buf.put(key, value, 0);
        } else {
            // The index for the nested buffer is whatever buf.getCount(key) reports for this name
            // before the child is added.
            genBufChild(ele, buf, mode, buf.getCount(key));
        }
        return buf;
    }

    @SuppressWarnings("rawtypes")
    private static void genBufChild(Element elem, IDataBuf buf, int mode, int index)
            throws Exception {
        IDataBuf child = new DataBuf();
        String key = elem.getName();
        List list = elem.getChildren();
        for (int i = 0; i < list.size(); i++) {
            // Children write into the fresh child buffer, not into the parent, so they end up
            // grouped under this element's name.
            genBuf((Element)list.get(i), child, mode, i);
        }
        // A child buffer whose getDates() is empty is not stored, so the parent gets no entry for
        // this element.
        if (child.getDates().size() > 0) {
            buf.put(key, child, index);
        }
    }

    public static String getRequestMsg(String filePath) throws IOException {
        StringBuilder msg = new StringBuilder("");

        File xmlFile = new File(filePath);
        // A path that does not exist returns an empty string instead of throwing.
        if (xmlFile.exists()) {
            InputStream inStream = new FileInputStream(xmlFile);

            byte buffer[] = new byte[4096];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int len;
            // Copies the file in 4096-byte chunks until read returns -1. Decoding waits until
            // every chunk is collected, and ByteArrayOutputStream.toString() then uses the
            // platform default charset.
            while ((len = inStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }

            inStream.close();
            // Decoded and trimmed once as a whole, so chunk edges leave the text unchanged.
            msg.append(bytes.toString().trim());
        }

        return msg.toString();
    }
}
