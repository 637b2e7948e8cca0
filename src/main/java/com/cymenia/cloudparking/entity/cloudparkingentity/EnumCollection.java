/*
 * Groups small enums that each pair a constant with a fixed integer code, read through getType.
 * The code is set once by the constructor and is separate from ordinal(). For IdentityType the two
 * differ, so callers exchanging codes should use getType.
 */
package com.cymenia.cloudparking.entity.cloudparkingentity;

/**
 * 枚举类集合
 */

public class EnumCollection {

    public enum Gender{     //性别
        UnKnow(0),
        Female(1),
        Male(2);
        /**
         * Package-private and not final, but assigned only in the constructor.
         */
        int type;

        public int getType() {
            return this.type;
        }

        Gender(int type){
            this.type = type;
        }
    }

    /**
     * The codes are sparse (10, 14, 20, 38 and 99), so Passport has ordinal 1 but code 14.
     */
    public enum IdentityType{   //证件类别
        IdCard(10),     //身份证
        Passport(14),   //护照
        EntryExitPass(20),  //内地通行证
        Temporary(38),      //临时身份证
        Other(99);          //其他
        int type;

        public int getType(){
            return this.type;
        }

        IdentityType(int type){
            this.type = type;
        }
    }

    public enum PaymentType{    //支付类别
        Cash(0),            //现金支付
        Alipay(1),      //支付宝
        WeiXin(2);          //微信
        int type;

        public int getType() {
            return this.type;
        }

        PaymentType(int type){
            this.type = type;
        }
    }

    public enum OrderState{     //订单状态
        Cancel(0),      //取消
        Payno(1),      //未支付
        Payyes(2),      //已支付
        Over(3);      //已完成
        int type;

        public int getType() {
            return this.type;
        }

        OrderState(int type){
            this.type = type;
        }
    }

    /**
     * The constant names are lower-case, so name() returns temporary and longTime exactly as
     * written.
     */
    public enum CardType{       //车卡类型
        temporary(0),           //临时
        longTime(1);            //长期
        int type;
        CardType(int type){
            this.type = type;
        }
        public int getType() {
            return this.type;
        }
    }

    /**
     * These codes match the IsState values listed on Forespeak.
     */
    public enum ForespeakState{     //预约记录的状态
        CANCEL(0),                  //已取消
        RESERVATION(1),             //已预订还没使用
        TIMEOUT(2),                  //已超时
        USED(3);                     //已使用
        int type;
        ForespeakState(int type){
            this.type = type;
        }
        public int getType() {
            return this.type;
        }
    }

    public enum RegMethod{
        UnKnow(0),      //未知
        BySelf(1),      //用户自行注册
        ByAdmin(2);     //管理员关联
        int type;
        RegMethod(int type){
            this.type = type;
        }
        public int getType() {
            return this.type;
        }
    }
}
