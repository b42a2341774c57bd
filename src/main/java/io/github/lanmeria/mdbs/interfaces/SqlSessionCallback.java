package io.github.lanmeria.mdbs.interfaces;

import org.apache.ibatis.session.SqlSession;

/**
 * @Description 回调接口
 */
public interface SqlSessionCallback<T> {
    /**
     * 回调处理
     * @param session
     * @return
     */
    T call(SqlSession session);
}
