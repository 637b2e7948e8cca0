/*
 * Builds condition expressions as a binary tree of mutable, serializable nodes. A chain is read
 * from the root by taking left as a condition and moving to right for the next link. Only leaves
 * are meant to carry an ExpData. Unset children and data stay null, and type is 0 until set.
 */
package com.brirolor.areasdk5000.bean.scene;

import java.io.Serializable;

/**
 * 场景条件表达式树的节点：type 1、2 为链节点（左子节点为条件，右子节点为下一个链节点），
 * 3 为设备条件叶子，4 为时间段叶子（data 有效）
 */
public class ExpNode implements Serializable {
    private int type;
    private ExpNode left;
    private ExpNode right;
    private ExpData data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ExpNode getLeft() {
        return left;
    }

    public void setLeft(ExpNode left) {
        this.left = left;
    }

    public ExpNode getRight() {
        return right;
    }

    public void setRight(ExpNode right) {
        this.right = right;
    }

    public ExpData getData() {
        return data;
    }

    public void setData(ExpData data) {
        this.data = data;
    }
}
