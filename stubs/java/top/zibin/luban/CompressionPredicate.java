package top.zibin.luban;

/**
 * Stand-in for Luban's CompressionPredicate: decides per path whether the image is compressed;
 * a path it refuses is handed back unchanged.
 */
public interface CompressionPredicate {

    boolean apply(String path);
}
