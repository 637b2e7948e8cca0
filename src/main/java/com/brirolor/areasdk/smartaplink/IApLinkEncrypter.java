package com.brirolor.areasdk.smartaplink;

/**
 * WIFI设备配网时需要将配网信息加密
 * */
public interface IApLinkEncrypter {
    /**
     * 使用指定的算法进行加密
     * @param source 需加密的数据
     * @return 加密后的数据
     * @throws Exception 加密失败时抛出异常
     * */
    String encrypt(String source) throws Exception;

    /**
     * 将要解密的数据传递给指定的函数
     * @param cryptograph 需解密的数据
     * @return 解密后的数据
     * @throws Exception 解密失败时抛出异常
     * */
    String decrypt(String cryptograph) throws Exception;
}
