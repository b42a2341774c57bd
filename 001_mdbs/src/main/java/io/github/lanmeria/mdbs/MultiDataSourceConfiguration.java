package io.github.lanmeria.mdbs;

import io.github.lanmeria.mdbs.properties.MultiDataSourceProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(MultiDataSourceProperties.class)
public class MultiDataSourceConfiguration {
	/**
	 * Bound from configuration through the EnableConfigurationProperties annotation on this class.
	 */
	@Autowired
	private MultiDataSourceProperties properties;

	/**
	 * Registered only when no other MultiDataSource bean exists, so one defined by the application
	 * takes precedence.
	 */
	@Bean
	@ConditionalOnMissingBean(MultiDataSource.class)
	public MultiDataSource getMultipartDataSource() {
		return MultiDataSource.getInstance(this.properties);
	}
}
