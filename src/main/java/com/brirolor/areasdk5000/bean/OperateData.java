/*
 * Pairs an int operation code with the object it applies to. The type parameter lets one wrapper
 * carry any payload type.
 */
package com.brirolor.areasdk5000.bean;

/**
 * 带操作码的数据：operate 为操作（添加、修改、删除等），data 为操作的对象
 */
public class OperateData<T> {
    private int operate;
    private T data;

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
