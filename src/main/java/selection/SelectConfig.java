package selection;

/**
 * The album picker's settings under their selection name; the members live in
 * setting.SelectConfig.
 */
public class SelectConfig extends setting.SelectConfig {
}
