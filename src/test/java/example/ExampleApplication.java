/*
 * Boots the Spring application, then runs a query that names the current database on each data
 * source whose id is given as a program argument. It prints the result, or the unknown-id message.
 */
package example;

import io.github.lanmeria.mdbs.MultipartDataSource;

import org.apache.ibatis.annotations.Select;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class ExampleApplication {
    public interface DatabaseMapper {
        @Select("SELECT DATABASE()") String name();
    }

    public static void main(String[] ids) {
        MultipartDataSource dataSource = SpringApplication.run(ExampleApplication.class, ids).getBean(MultipartDataSource.class);
        for (String id : ids) {
            try {
                System.out.println(id + ": " + dataSource.execute(id, session -> {
                    // The mapper is added to the factory's shared configuration only once, on the
                    // first session of each id.
                    if (!session.getConfiguration().hasMapper(DatabaseMapper.class)) {
                        session.getConfiguration().addMapper(DatabaseMapper.class);
                    }
                    return session.getMapper(DatabaseMapper.class).name();
                }));
            } catch (IllegalArgumentException e) {
                System.out.println(id + ": " + e.getMessage());
            }
        }
    }
}
