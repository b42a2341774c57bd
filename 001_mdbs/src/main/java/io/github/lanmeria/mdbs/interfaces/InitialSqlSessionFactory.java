package io.github.lanmeria.mdbs.interfaces;

import io.github.lanmeria.mdbs.MultiDataSource;

import org.mybatis.spring.SqlSessionFactoryBean;

/**
 * SQL会话初始化
 */
public interface InitialSqlSessionFactory {
	/**
	 * 初始化
	 * @param multipartDataSource 多数据库容器
	 * @param key 数据库KEY
	 * @param factoryBean 会话工厂Bean
	 */
	public void init(MultiDataSource multipartDataSource, String key, SqlSessionFactoryBean factoryBean);
}
