/*
 * Sorts ascending by id; ids 3 and 7 compare as -4, putting 3 first.
 */
package solver;

import java.util.Comparator;

/** Orders solver variables by id. */
public class VariableComparator implements Comparator<ExamFavoriteHandler> {
    @Override
    public int compare(ExamFavoriteHandler a, ExamFavoriteHandler b) {
        return a.id - b.id;
    }
}
