package io.github.lanmeria.mdbs.interfaces;

import io.github.lanmeria.mdbs.properties.MultipartDataSourceProperties;

import org.apache.ibatis.datasource.pooled.PooledDataSource;

/**
 * @Description 数据源初始化接口
 */
public interface InitialDataSource {
    /**
     * 初始化数据
     * @param id: 数据源ID
     * @param source: 数据源对象
     * @param properties: 数据源属性
     */
    void init(String id, PooledDataSource source, MultipartDataSourceProperties properties);
}
