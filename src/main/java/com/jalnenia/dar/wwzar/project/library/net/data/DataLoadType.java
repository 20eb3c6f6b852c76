package com.jalnenia.dar.wwzar.project.library.net.data;

/**
 * 数据加载方式
 * <p>
 * Only answers of URLs that start with one of DataLoader.mCacheUrls are ever cached.
 */
public enum DataLoadType {
    //只从网络加载，结果写入缓存
    FROM_NET,
    //从网络加载并写入缓存，网络不通时使用缓存
    FROM_NET_CACHE,
    //有缓存先返回缓存，再从网络加载并写入缓存
    FROM_CACHE_LAZY_NET,
    //只从网络加载，从不写入缓存
    FROM_NET_NEVER_SAVE
}
