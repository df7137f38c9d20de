/*
 * Carries one mutable string, which callers read and write through the public field.
 */
package com.alrevel.mdasist.backbone.event;

public class ValueHolder {

    public String value;

    public ValueHolder(String value) {
        this.value = value;
    }
}
