/*
 * String checks that treat null, blank text and the literal "null" alike as empty.
 */
package com.ixtabex.app.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

    /**
     * 判断字符串是否为null、空串、空格或"null"
     *
     * @return true or false
     */
    public static boolean isEmpty(String string) {
        if (string == null) {
            return true;
        } else {
            // Trimming first means "  NULL " also counts as empty, since the comparison ignores
            // case.
            string = string.trim();
            if (string.length() == 0 || "null".equalsIgnoreCase(string)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 判断字符串不全为空空格
     */
    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    public static boolean isNickRule(String nick) {
        // Whole-string match of one or more hyphens, underscores, ASCII letters, digits or CJK
        // ideographs U+4E00 to U+9FA5; "a b" fails on the space, and a null nick throws.
        Pattern p = Pattern.compile("[-_a-zA-Z0-9\u4E00-\u9FA5]+");
        Matcher m = p.matcher(nick);
        return m.matches();
    }

    public static String checkEmpty(String string) {
        if (isEmpty(string)) {
            return "";
        } else {
            return string;
        }
    }



}
