// stubs/: a small working replacement of the maker's common library (com.valvalio.common), with
// only the members that this project calls.
package com.valvalio.common.msgs.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 报文节点名，用于类与字段；值为空时取字段名。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD })
public @interface leaf {
	String value() default "";
}
