/*
 * Contract for recording a share count from three optional integers and a required type.
 */
package sharecount;

public interface ShareCountRepository {
    void countShared(Integer first, Integer second, Integer third, String type);
}
