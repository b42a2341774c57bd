package io.github.lanmeria.mdbs.interfaces;

import io.github.lanmeria.mdbs.MultipartDataSource;
import io.github.lanmeria.mdbs.properties.MultipartDataSourceProperties;

import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.mybatis.spring.SqlSessionFactoryBean;

/**
 * @Description 动态数据源工厂初始化接口
 */
public interface InitialSqlSessionFactory {
    /**
     * 初始化动态数据源工厂
     * @param id: 数据源ID
     * @param source: 数据源对象
     * @param factoryBean: factoryBean实例
     * @param properties: 数据源属性
     */
    void init(String id, PooledDataSource source, SqlSessionFactoryBean factoryBean, MultipartDataSourceProperties properties);

    /**
     * 初始化
     * @param multipartDataSource 多数据库容器
     * @param key 数据库KEY
     * @param factoryBean 会话工厂Bean
     */
    public void init(MultipartDataSource multipartDataSource, String key, SqlSessionFactoryBean factoryBean);
}
