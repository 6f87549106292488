package com.pingan.config.callback;

/**
 * Function: 解析数据
 */
public interface StringTransformer  {
    /**
     * 转换(解析数据)
     * @param origin
     * @return 转换后的数据
     */
    String transform(String origin);
}
