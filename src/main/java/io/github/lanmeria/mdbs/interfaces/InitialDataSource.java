package io.github.lanmeria.mdbs.interfaces;

import io.github.lanmeria.mdbs.MultipartDataSource;
import io.github.lanmeria.mdbs.entity.Connection;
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

    /**
     * 初始化
     * @param multipartDataSource 多数据库容器
     * @param key 数据库KEY
     * @param connection 连接池对象
     */
    public void init(MultipartDataSource multipartDataSource, String key, Connection connection);
}
