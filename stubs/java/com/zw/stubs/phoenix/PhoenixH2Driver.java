/*
 * Stand-in for Apache Phoenix / HBase: a JDBC driver for jdbc:phoenix: URLs backed by an embedded
 * H2 file database (<java.io.tmpdir>/zw-phoenix/hbase, shared between JVMs through AUTO_SERVER).
 * Phoenix "UPSERT INTO" becomes H2 "MERGE INTO" (keyed by the primary key), and the schema
 * sql/hbase.sql is loaded from the classpath on the first connect. The host, the ";schema=..."
 * suffix, the user and the Phoenix properties of the URL are ignored. Used by tests and the local
 * start only, never packed into the program's jar.
 */
package com.zw.stubs.phoenix;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Scanner;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class PhoenixH2Driver implements Driver {

    private static final String PREFIX = "jdbc:phoenix:";

    private static final Pattern UPSERT = Pattern.compile("^(\\s*)UPSERT\\s+INTO\\b", Pattern.CASE_INSENSITIVE);

    private static volatile boolean schemaLoaded;

    static {
        try {
            DriverManager.registerDriver(new PhoenixH2Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static String h2Url() {
        File db = new File(System.getProperty("java.io.tmpdir"), "zw-phoenix/hbase");
        return "jdbc:h2:file:" + db.getAbsolutePath() + ";AUTO_SERVER=TRUE";
    }

    static String rewrite(String sql) {
        return sql == null ? null : UPSERT.matcher(sql).replaceFirst("$1MERGE INTO");
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Connection h2 = new org.h2.Driver().connect(h2Url(), credentials());
        if (!schemaLoaded) {
            loadSchema(h2);
        }
        return (Connection) wrap(h2, Connection.class);
    }

    private static Properties credentials() {
        Properties props = new Properties();
        props.setProperty("user", "sa");
        props.setProperty("password", "");
        return props;
    }

    private static synchronized void loadSchema(Connection h2) throws SQLException {
        if (schemaLoaded) {
            return;
        }
        ClassLoader loader = PhoenixH2Driver.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream("sql/hbase.sql")) {
            if (in == null) {
                throw new SQLException("sql/hbase.sql not found on the classpath");
            }
            String script = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            try (Statement st = h2.createStatement()) {
                for (String sql : script.replaceAll("(?m)--.*$", "").split(";")) {
                    if (!sql.trim().isEmpty()) {
                        st.execute(sql);
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new SQLException(e);
        }
        schemaLoaded = true;
    }

    /**
     * Wraps a Connection or Statement so that every SQL string argument is rewritten, and every
     * Statement it creates is wrapped the same way.
     */
    private static Object wrap(Object target, Class<?> type) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (args != null && args.length > 0 && args[0] instanceof String
                    && !method.getName().equals("unwrap") && !method.getName().startsWith("set")
                    && !method.getName().startsWith("get")) {
                args[0] = rewrite((String) args[0]);
            }
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Class<?> returned = method.getReturnType();
            if (result != null && Statement.class.isAssignableFrom(returned)) {
                return wrap(result, returned);
            }
            return result;
        };
        return Proxy.newProxyInstance(PhoenixH2Driver.class.getClassLoader(), new Class<?>[]{type}, handler);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
