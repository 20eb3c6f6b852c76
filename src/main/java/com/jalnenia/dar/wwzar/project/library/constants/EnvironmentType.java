/*
 * Names three build environments; toString returns the lowercase tag, so PROD prints "prod", not
 * the constant name.
 */
package com.jalnenia.dar.wwzar.project.library.constants;

/**
 * Build开发环境
 */

public enum EnvironmentType {
    DEV("dev"), BETA("beta"), PROD("prod");
    private String type;

    EnvironmentType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}
