package io.github.lanmeria.mdbs.properties;

import io.github.lanmeria.mdbs.config.DataSource;

import java.util.HashMap;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "mdbs")
public class MultipartDataSourceProperties {
    /**
     * 连接检测周期（秒）
     */
    private int refreshPeriod = 1;
    /**
     * 超时限定为闲置时间（秒）
     */
    private long idleTimeout = 1 * 60 * 60;
    /**
     * 数据源存储容器，键值为数据源的id
     */
    private HashMap<String, DataSource> info = new HashMap<>();

    /**
     * 根据ID获取数据源信息
     * @param id: 数据源ID
     * @return
     */
    public DataSource getInfo(String id) {
        // Returns null for an unknown id.
        return info.get(id);
    }
}
