/*
 * Keeps one lazily built MyBatis pool and session factory per configured id, and closes any that
 * sit unused longer than their idle limit. The execute method goes through the synchronized
 * connect, which builds the pool and factory the first time an id is requested, runs the optional
 * hooks, caches the result and stamps the use time. A daemon timer calls release each refresh
 * period under the same lock, so building and closing never interleave. A released id is rebuilt
 * from scratch on its next execute.
 */
package io.github.lanmeria.mdbs;

import io.github.lanmeria.mdbs.config.DataSource;
import io.github.lanmeria.mdbs.entity.Connection;
import io.github.lanmeria.mdbs.interfaces.InitialDataSource;
import io.github.lanmeria.mdbs.interfaces.InitialSqlSessionFactory;
import io.github.lanmeria.mdbs.interfaces.SqlSessionCallback;
import io.github.lanmeria.mdbs.properties.MultipartDataSourceProperties;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import lombok.Setter;
import lombok.SneakyThrows;

import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.apache.ibatis.session.SqlSession;
import org.mybatis.spring.SqlSessionFactoryBean;

/**
 * @Description 多数据源容器，首次使用时创建数据源，闲置超时后关闭
 */
public class MultipartDataSource {
    private final MultipartDataSourceProperties properties;
    private final HashMap<String, Connection> connections = new HashMap<>();
    /**
     * Holds the last connect time in milliseconds for each id. Release reads it for every cached
     * id, so each key in connections must also have an entry here.
     */
    private final HashMap<String, Long> lastUsed = new HashMap<>();
    @Setter
    private InitialDataSource initialDataSource;
    @Setter
    private InitialSqlSessionFactory initialSqlSessionFactory;

    private MultipartDataSource(MultipartDataSourceProperties properties) {
        this.properties = properties;
        // Converts seconds to milliseconds. Timer rejects a period that is not positive, so the
        // refresh period must be at least one second.
        long period = properties.getRefreshPeriod() * 1000L;
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                release();
            }
        }, period, period);
    }

    public static MultipartDataSource getInstance(MultipartDataSourceProperties properties) {
        return new MultipartDataSource(properties);
    }

    /**
     * 在数据源上执行回调并提交
     * @param id: 数据源ID
     * @param callback: 回调
     * @return 回调结果
     */
    public <T> T execute(String id, SqlSessionCallback<T> callback) {
        try (SqlSession session = connect(id).getSqlSessionFactory().openSession()) {
            T result = callback.call(session);
            // Reached only when the callback returns normally. An exception skips the commit, and
            // the session is closed either way.
            session.commit();
            return result;
        }
    }

    /**
     * Lets the checked exception from factoryBean.getObject escape without a throws clause.
     */
    @SneakyThrows
    private synchronized Connection connect(String id) {
        Connection connection = connections.get(id);
        if (connection == null) {
            DataSource info = properties.getInfo(id);
            if (info == null) {
                throw new IllegalArgumentException("Unknown data source id: " + id);
            }
            PooledDataSource source = new PooledDataSource(info.getDriver(), info.getUrl(), info.getUsername(), info.getPassword());
            connection = new Connection();
            connection.setPooledDataSource(source);
            connection.setMaxIdleTime((int) properties.getIdleTimeout());
            // Each hook pair runs before the session factory is built, so changes the hooks make
            // to the pool or the bean take effect.
            if (initialDataSource != null) {
                initialDataSource.init(id, source, properties);
                initialDataSource.init(this, id, connection);
            }
            SqlSessionFactoryBean factoryBean = new SqlSessionFactoryBean();
            factoryBean.setDataSource(source);
            if (initialSqlSessionFactory != null) {
                initialSqlSessionFactory.init(id, source, factoryBean, properties);
                initialSqlSessionFactory.init(this, id, factoryBean);
            }
            connection.setSqlSessionFactory(factoryBean.getObject());
            connections.put(id, connection);
        }
        lastUsed.put(id, System.currentTimeMillis());
        return connection;
    }

    private synchronized void release() {
        long now = System.currentTimeMillis();
        connections.entrySet().removeIf(entry -> {
            // Example: with maxIdleTime 1 the limit is 1000 ms, so an id last used 1200 ms ago is
            // closed and removed, while one used 900 ms ago stays.
            boolean idle = now - lastUsed.get(entry.getKey()) > entry.getValue().getMaxIdleTime() * 1000L;
            if (idle) {
                entry.getValue().getPooledDataSource().forceCloseAll();
            }
            return idle;
        });
    }
}
