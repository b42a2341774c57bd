package io.github.lanmeria.mdbs.interfaces;

import io.github.lanmeria.mdbs.MultiDataSource;
import io.github.lanmeria.mdbs.entity.Connection;

/**
 * 数据源初始化
 */
public interface InitialDataSource {
	/**
	 * 初始化
	 * @param multipartDataSource 多数据库容器
	 * @param key 数据库KEY
	 * @param connection 连接池对象
	 */
	public void init(MultiDataSource multipartDataSource, String key, Connection connection);
}
