package app.util2;

/**
 * 与 index 和大小相关的计算工具。
 */
public class IndexUtils {

    /**
     * reverse 时取前一个 index，结果按 size 循环取模。
     */
    public static int wrapIndex(boolean reverse, int index, int size){
        int next = index;
        if (reverse){
            next--;
        }
        // Size must be positive. Reverse, index 0, size 5 gives 4.
        next = (next+size)%size;
        return next;
    }
}
