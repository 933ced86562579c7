package com.daldania.beautyselfie.tool.ad.strategy;

/**
 * 广告投放的策略
 */
public abstract class AdStrategy {
}
