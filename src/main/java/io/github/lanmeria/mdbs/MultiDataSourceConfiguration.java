/*
 * Binds MultipartDataSourceProperties from application configuration and exposes a
 * MultipartDataSource bean built from those properties.
 */
package io.github.lanmeria.mdbs;

import io.github.lanmeria.mdbs.properties.MultipartDataSourceProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(MultipartDataSourceProperties.class)
public class MultiDataSourceConfiguration {
	/**
	 * Spring injects the bound properties here before the bean method below runs.
	 */
	@Autowired
	private MultipartDataSourceProperties properties;

	/**
	 * Registered only when no other MultipartDataSource bean exists, so one defined by the application
	 * takes precedence.
	 */
	@Bean
	@ConditionalOnMissingBean(MultipartDataSource.class)
	public MultipartDataSource getMultipartDataSource() {
		// Hands the bound properties to the static MultipartDataSource factory instead of calling
		// a constructor.
		return MultipartDataSource.getInstance(this.properties);
	}
}
