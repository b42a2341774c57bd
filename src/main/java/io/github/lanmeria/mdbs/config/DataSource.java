package io.github.lanmeria.mdbs.config;

import lombok.Data;

/**
 * @Description 数据源连接信息
 */
@Data
public class DataSource {
    /** 驱动类名 */
    private String driver;
    /** 连接地址 */
    private String url;
    /** 用户名 */
    private String username;
    /** 密码 */
    private String password;
}
