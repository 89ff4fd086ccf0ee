package cn.afterturn.easypoi.excel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for easypoi's column annotation as the project's own build of easypoi had it: the
 * members easypoi 4.4.0 reads, with its defaults, plus {@code enumDictClass}, which that build
 * added and no served easypoi has. This class is compiled into the service, so it takes the place
 * of the one in easypoi-annotation. {@code poi.easypoi.util.ExcelUtils} honours enumDictClass.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Excel {

    /** The dictionary enum (IDict) whose name is shown in place of a column's code. */
    Class<?> enumDictClass() default Void.class;

    String databaseFormat() default "yyyyMMddHHmmss";

    String exportFormat() default "";

    String importFormat() default "";

    String format() default "";

    String timezone() default "";

    String numFormat() default "";

    @Deprecated
    double height() default 10;

    int imageType() default 1;

    String suffix() default "";

    boolean isWrap() default true;

    int[] mergeRely() default {};

    boolean mergeVertical() default false;

    String name();

    String groupName() default "";

    boolean needMerge() default false;

    String orderNum() default "0";

    String[] replace() default {};

    String dict() default "";

    boolean addressList() default false;

    String savePath() default "/excel/upload/img";

    int type() default 1;

    double width() default 10;

    boolean isStatistics() default false;

    boolean isHyperlink() default false;

    String isImportField() default "false";

    int fixedIndex() default -1;

    boolean isColumnHidden() default false;

    String enumExportField() default "";

    String enumImportMethod() default "";

    String desensitizationRule() default "";
}
