package io.github.lanmeria.mdbs.interfaces;

import org.apache.ibatis.session.SqlSession;

/**
 * 会话回调
 */
public interface Callback<T> {
	/**
	 * 回调
	 * @param sqlSession 数据库会话
	 * @return 回调结果
	 */
	public T call(SqlSession sqlSession);
}
