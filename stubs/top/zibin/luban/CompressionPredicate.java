// Stand-in for the Luban image compression library (top.zibin.luban), written from the app's callers:
// decides per source path whether it is compressed (true) or passed through unchanged (false).
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
