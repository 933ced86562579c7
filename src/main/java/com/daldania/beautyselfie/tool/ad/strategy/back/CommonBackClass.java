/*
 * Empty AdStrategy subclass declaring a member-less OpMode annotation; its source retention means
 * the compiler discards the annotation.
 */
package com.daldania.beautyselfie.tool.ad.strategy.back;

import com.daldania.beautyselfie.tool.ad.strategy.AdStrategy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonBackClass extends AdStrategy {

    @Retention(RetentionPolicy.SOURCE)
    @interface OpMode {
    }
}
