// stubs/: a small working replacement of the maker's common library (com.valvalio.common), with
// only the members that this project calls.
package com.valvalio.common.msgs.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 报文类的原子服务信息，由生成的javabean使用。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AtomService {
	String rootname();

	String serviceName();

	String operateName();
}
