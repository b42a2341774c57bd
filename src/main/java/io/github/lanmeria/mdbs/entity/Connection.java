package io.github.lanmeria.mdbs.entity;

import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.apache.ibatis.session.SqlSessionFactory;

import lombok.Data;

/**
 * 数据库连接实体
 */
@Data
public class Connection {
	/** 连接池 */
	private PooledDataSource pooledDataSource;
	/** MyBatis会话工厂 */
	private SqlSessionFactory sqlSessionFactory;
	/** 最大闲置时间 */
	private int maxIdleTime = 3600;
}
