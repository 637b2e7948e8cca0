/*
 * Holds a login result: a Token string plus a DGuardHouse record with the person's profile, call
 * and intercom accounts, fingerprint data and permission flags. DGuardHouse is an inner class of
 * this bean, and the bean's toString nests the record's own toString output. All members are plain
 * accessors over private fields.
 */
package com.brirolor.smartentryapi.entity;

/**
 * 3000接口用户实体类
 */
public class SecurityLoginBean {
    /**
     * Token is a plain String with no validation; getToken returns whatever was last set, or null
     * before any set.
     */
    private String Token;
    /**
     * GuardHouse starts as null, and toString then prints GuardHouse=null instead of calling into
     * the inner record.
     */
    private DGuardHouse GuardHouse;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public DGuardHouse getGuardHouse() {
        return GuardHouse;
    }

    public void setGuardHouse(DGuardHouse guardHouse) {
        GuardHouse = guardHouse;
    }


    @Override
    public String toString() {
        // GuardHouse is string-concatenated, so its own toString output appears nested inside this
        // one.
        return "SecurityLoginBean{" +
                "Token='" + Token + '\'' +
                ", GuardHouse=" + GuardHouse +
                '}';
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing SecurityLoginBean, as
     * in bean.new DGuardHouse(), and each instance keeps a hidden reference to that outer bean.
     */
    public class DGuardHouse {
        private String ID;
        private String Name;
        private String Mobile;
        private String Account;
        private String Password;
        private String BirthDay;
        private String LastModifyTime;
        private String Creator;
        private String HeadImage;
        private String TalkAccount;
        private String TalkPassword;
        private String YZX_UserID;
        private String YZX_PWD;
        /**
         * The boolean flags are primitives, so any flag that was never set reads as false.
         */
        private boolean IsAudited;
        private boolean AppTalkable;
        private String Address;
        private String AddrAuthCode;
        private String FingerPrint1;
        private String CallPhone;
        private boolean IsChild;
        private boolean IsVideoCall;
        /**
         * PowerStartTime and PowerEndTime are raw strings with no parsing or range check here, so
         * comparing them is up to the caller.
         */
        private String PowerStartTime;
        private String PowerEndTime;
        private boolean PhoneTalkable;
        private boolean IsShowMKJ;
        /**
         * FingerPrintCode1, Gender and IdentityType are primitive ints, so an unset value reads as
         * 0 and cannot be told apart from an explicit 0.
         */
        private int FingerPrintCode1;
        private int Gender;
        private int IdentityType;

        public String getIdentityNo() {
            return IdentityNo;
        }

        public void setIdentityNo(String identityNo) {
            IdentityNo = identityNo;
        }

        /**
         * IdentityNo is declared after its accessors; Java lets methods use a field declared later
         * in the class, so this order has no effect.
         */
        private String IdentityNo;

        /**
         * setID uses this. because its parameter is spelled exactly like the field, while the
         * other setters use lower-case parameter names and assign the field directly.
         */
        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        public String getAccount() {
            return Account;
        }

        public void setAccount(String account) {
            Account = account;
        }

        public String getHeadImage() {
            return HeadImage;
        }

        public void setHeadImage(String headImage) {
            HeadImage = headImage;
        }

        public String getTalkAccount() {
            return TalkAccount;
        }

        public void setTalkAccount(String talkAccount) {
            TalkAccount = talkAccount;
        }

        public String getTalkPassword() {
            return TalkPassword;
        }

        public void setTalkPassword(String talkPassword) {
            TalkPassword = talkPassword;
        }

        public String getYZX_UserID() {
            return YZX_UserID;
        }

        public void setYZX_UserID(String YZX_UserID) {
            this.YZX_UserID = YZX_UserID;
        }

        public String getYZX_PWD() {
            return YZX_PWD;
        }

        public void setYZX_PWD(String YZX_PWD) {
            this.YZX_PWD = YZX_PWD;
        }

        /**
         * The boolean accessors drop the Is prefix of their fields, so the bean property names are
         * audited, child, videoCall and showMKJ rather than the field names.
         */
        public boolean isAudited() {
            return IsAudited;
        }

        public void setAudited(boolean audited) {
            IsAudited = audited;
        }

        public boolean isAppTalkable() {
            return AppTalkable;
        }

        public void setAppTalkable(boolean appTalkable) {
            AppTalkable = appTalkable;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String password) {
            Password = password;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getLastModifyTime() {
            return LastModifyTime;
        }

        public void setLastModifyTime(String lastModifyTime) {
            LastModifyTime = lastModifyTime;
        }

        public String getBirthDay() {
            return BirthDay;
        }

        public void setBirthDay(String birthDay) {
            BirthDay = birthDay;
        }

        public String getCreator() {
            return Creator;
        }

        public void setCreator(String creator) {
            Creator = creator;
        }

        public String getPowerStartTime() {
            return PowerStartTime;
        }

        public void setPowerStartTime(String powerStartTime) {
            PowerStartTime = powerStartTime;
        }

        public String getPowerEndTime() {
            return PowerEndTime;
        }

        public void setPowerEndTime(String powerEndTime) {
            PowerEndTime = powerEndTime;
        }

        public String getAddrAuthCode() {
            return AddrAuthCode;
        }

        public void setAddrAuthCode(String addrAuthCode) {
            AddrAuthCode = addrAuthCode;
        }

        /**
         * FingerPrint1 is a String and FingerPrintCode1 an int, each with its own setter, and
         * nothing here keeps the two in step.
         */
        public String getFingerPrint1() {
            return FingerPrint1;
        }

        public void setFingerPrint1(String fingerPrint1) {
            FingerPrint1 = fingerPrint1;
        }

        public String getCallPhone() {
            return CallPhone;
        }

        public void setCallPhone(String callPhone) {
            CallPhone = callPhone;
        }

        public boolean isChild() {
            return IsChild;
        }

        public void setChild(boolean child) {
            IsChild = child;
        }

        public boolean isShowMKJ() {
            return IsShowMKJ;
        }

        public void setShowMKJ(boolean showMKJ) {
            IsShowMKJ = showMKJ;
        }

        public boolean isPhoneTalkable() {
            return PhoneTalkable;
        }

        public void setPhoneTalkable(boolean phoneTalkable) {
            PhoneTalkable = phoneTalkable;
        }

        public boolean isVideoCall() {
            return IsVideoCall;
        }

        public void setVideoCall(boolean videoCall) {
            IsVideoCall = videoCall;
        }

        public int getFingerPrintCode1() {
            return FingerPrintCode1;
        }

        public void setFingerPrintCode1(int fingerPrintCode1) {
            FingerPrintCode1 = fingerPrintCode1;
        }

        public int getGender() {
            return Gender;
        }

        public void setGender(int gender) {
            Gender = gender;
        }

        public int getIdentityType() {
            return IdentityType;
        }

        public void setIdentityType(int identityType) {
            IdentityType = identityType;
        }

        @Override
        public String toString() {
            // Prints all 29 fields, in an order that differs from their declaration order. Most
            // int and boolean values, such as Gender, IsChild and IsVideoCall, are still wrapped
            // in single quotes while IsAudited and AppTalkable are not, so a fresh record prints
            // Gender='0', IsAudited=false and IsChild='false'.
            return "DGuardHouse{" +
                    "ID='" + ID + '\'' +
                    ", Name='" + Name + '\'' +
                    ", Mobile='" + Mobile + '\'' +
                    ", Account='" + Account + '\'' +
                    ", Password='" + Password + '\'' +
                    ", BirthDay='" + BirthDay + '\'' +
                    ", Gender='" + Gender + '\'' +
                    ", Address='" + Address + '\'' +
                    ", LastModifyTime='" + LastModifyTime + '\'' +
                    ", Creator='" + Creator + '\'' +
                    ", HeadImage='" + HeadImage + '\'' +
                    ", TalkAccount='" + TalkAccount + '\'' +
                    ", TalkPassword='" + TalkPassword + '\'' +
                    ", YZX_UserID='" + YZX_UserID + '\'' +
                    ", YZX_PWD='" + YZX_PWD + '\'' +
                    ", IsAudited=" + IsAudited +
                    ", AppTalkable=" + AppTalkable +
                    ", CallPhone='" + CallPhone + '\'' +
                    ", IsChild='" + IsChild + '\'' +
                    ", FingerPrint1='" + FingerPrint1 + '\'' +
                    ", FingerPrintCode1='" + FingerPrintCode1 + '\'' +
                    ", AddrAuthCode='" + AddrAuthCode + '\'' +
                    ", IsVideoCall='" + IsVideoCall + '\'' +
                    ", PowerStartTime='" + PowerStartTime + '\'' +
                    ", PowerEndTime='" + PowerEndTime + '\'' +
                    ", PhoneTalkable='" + PhoneTalkable + '\'' +
                    ", IsShowMKJ='" + IsShowMKJ + '\'' +
                    ", IdentityType='" + IdentityType + '\'' +
                    ", IdentityNo='" + IdentityNo + '\'' +
                    '}';
        }
    }
}
