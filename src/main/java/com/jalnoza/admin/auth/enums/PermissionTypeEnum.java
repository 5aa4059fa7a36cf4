/*
 * Three permission levels, each pairing a numeric type (1 read, 2 write, 3 both) with a Chinese
 * description; the setters change the shared constant itself.
 */
package com.jalnoza.admin.auth.enums;

public enum PermissionTypeEnum {

    READ(1,"可读"),
    WRITE(2,"可写"),
    ALL(3,"读写");

    private int type;

    private String desc;

    PermissionTypeEnum(int type, String desc){
        this.type = type;
        this.desc = desc;
    }


    public int getType() {
        return type;
    }

    public PermissionTypeEnum setType(int type) {
        this.type = type;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public PermissionTypeEnum setDesc(String desc) {
        this.desc = desc;
        return this;
    }





}
