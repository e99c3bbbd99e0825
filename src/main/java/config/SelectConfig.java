package config;

/**
 * The album picker's settings under their config name; the members live in setting.SelectConfig.
 */
public class SelectConfig extends setting.SelectConfig {
}
