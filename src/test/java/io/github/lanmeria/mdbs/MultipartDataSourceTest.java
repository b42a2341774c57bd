/*
 * Tests the container through a Spring context built from its auto-configuration, with H2
 * in-memory databases a and b. The test class itself serves as both hooks. Three hook methods
 * record their calls in order in calls, and the fourth gives each factory a configuration holding
 * Mapper, which sessions need in order to call it.
 */
package io.github.lanmeria.mdbs;

import static org.junit.jupiter.api.Assertions.*;

import io.github.lanmeria.mdbs.entity.Connection;
import io.github.lanmeria.mdbs.interfaces.*;
import io.github.lanmeria.mdbs.properties.MultipartDataSourceProperties;

import java.util.*;

import org.apache.ibatis.annotations.*;
import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.apache.ibatis.session.Configuration;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.boot.autoconfigure.*;
import org.springframework.boot.context.annotation.ImportCandidates;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.ApplicationContext;

class MultipartDataSourceTest implements InitialDataSource, InitialSqlSessionFactory {
    public interface Mapper {
        @Select("SELECT DATABASE()") String name();
        @Update("CREATE TABLE t(x INT)") int create();
        @Select("SELECT COUNT(*) FROM t") int count();
    }

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(MultipartDataSourceConfiguration.class));
    private final ApplicationContextRunner twoIds = runner.withPropertyValues("mdbs.info.a.driver=org.h2.Driver",
            "mdbs.info.a.url=jdbc:h2:mem:a", "mdbs.info.b.driver=org.h2.Driver", "mdbs.info.b.url=jdbc:h2:mem:b");
    /**
     * Filled by the hook calls. JUnit creates a fresh test instance for each test, so the list
     * starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    public void init(String id, PooledDataSource source, MultipartDataSourceProperties properties) {
        calls.add("source " + id);
    }

    public void init(MultipartDataSource multipartDataSource, String key, Connection connection) {
        // The idle limit is appended to the id, so idle-timeout 7 on id a gives "connection a7".
        calls.add("connection " + key + connection.getMaxIdleTime());
    }

    public void init(String id, PooledDataSource source, SqlSessionFactoryBean factoryBean, MultipartDataSourceProperties properties) {
        Configuration configuration = new Configuration();
        configuration.addMapper(Mapper.class);
        factoryBean.setConfiguration(configuration);
    }

    public void init(MultipartDataSource multipartDataSource, String key, SqlSessionFactoryBean factoryBean) {
        calls.add("factory " + key);
    }

    private MultipartDataSource hooked(ApplicationContext context) {
        MultipartDataSource dataSource = context.getBean(MultipartDataSource.class);
        // Hooks must be set before the first execute on an id, since they run only when that id's
        // pool is built.
        dataSource.setInitialDataSource(this);
        dataSource.setInitialSqlSessionFactory(this);
        return dataSource;
    }

    @Test
    void registersConfigurationAndKeepsApplicationBean() {
        assertTrue(ImportCandidates.load(AutoConfiguration.class, null).getCandidates().contains(MultipartDataSourceConfiguration.class.getName()));
        MultipartDataSource own = MultipartDataSource.getInstance(new MultipartDataSourceProperties());
        runner.withBean(MultipartDataSource.class, () -> own).run(context -> assertSame(own, context.getBean(MultipartDataSource.class)));
    }

    @Test
    void runsWorkOnEachIdThroughBothHooks() {
        twoIds.withPropertyValues("mdbs.idle-timeout=7").run(context -> {
            MultipartDataSource dataSource = hooked(context);
            for (String id : List.of("a", "b", "a")) {
                assertEquals(id.toUpperCase(), dataSource.execute(id, session -> session.getMapper(Mapper.class).name()));
            }
            // Six entries, not nine: the second use of a finds its cached connection, so no hook
            // runs again.
            assertEquals(List.of("source a", "connection a7", "factory a", "source b", "connection b7", "factory b"), calls);
        });
    }

    @Test
    void refusesUnknownIdWithoutInfo() {
        // With no info entries every id is unknown, and the message ends with the id.
        runner.run(context -> assertTrue(assertThrows(IllegalArgumentException.class,
                () -> context.getBean(MultipartDataSource.class).execute("x", session -> 1)).getMessage().endsWith(" x")));
    }

    @Test
    void releasesIdleDataSources() {
        twoIds.withPropertyValues("mdbs.idle-timeout=1").run(context -> {
            MultipartDataSource dataSource = hooked(context);
            // Creates table t in each database, so a count on it succeeds only while that
            // database's pool stays open.
            dataSource.execute("a", session -> session.getMapper(Mapper.class).create());
            dataSource.execute("b", session -> session.getMapper(Mapper.class).create());
            // b is used every 500 ms, under its 1000 ms limit, so it stays cached while a sits
            // idle for about three seconds.
            for (int i = 0; i < 6; i++) {
                Thread.sleep(500);
                dataSource.execute("b", session -> session.getMapper(Mapper.class).count());
            }
            // Once a release pass has closed a's pool, the H2 database is gone with its last
            // connection. Execute then rebuilds a, and the count fails because table t no longer
            // exists.
            assertThrows(RuntimeException.class, () -> dataSource.execute("a", session -> session.getMapper(Mapper.class).count()));
        });
    }
}
