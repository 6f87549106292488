package com.valvabex.hybridframe_support;

/**
 * 支付插件平台的运行环境，PaymentLauncher 按配置 ENVIRONMENT 选取。
 */
public enum Env {
    PRD, PRDT, UAT, STG1, STG2, STG3, STG5, STABLE, STG10, TESTSTABLE
}
