package com.youth.banner;

/**
 * Stand-in for com.youth.banner 1.x (not served): the page animation; the stand-in banner switches
 * pictures without one.
 */
public class Transformer {
    public static final Transformer Default = new Transformer();
}
