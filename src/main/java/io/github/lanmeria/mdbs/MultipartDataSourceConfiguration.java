/*
 * Binds the "mdbs" settings into MultipartDataSourceProperties and exposes a MultipartDataSource
 * bean built from them, skipped when the context already defines one.
 */
package io.github.lanmeria.mdbs;

import io.github.lanmeria.mdbs.properties.MultipartDataSourceProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @Description 多数据源配置
 */
@Configuration
@EnableConfigurationProperties(MultipartDataSourceProperties.class)
public class MultipartDataSourceConfiguration {

    @Autowired
    private MultipartDataSourceProperties properties;

    /**
     * 初始化动态数据源
     */
    @Bean
    @ConditionalOnMissingBean(MultipartDataSource.class)
    public MultipartDataSource getMultipartDataSource() {
        // Spring injects the properties into this configuration before calling this factory
        // method, so they are available here.
        return MultipartDataSource.getInstance(properties);
    }
}
