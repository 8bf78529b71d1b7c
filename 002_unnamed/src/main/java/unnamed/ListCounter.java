/*
 * An update task that picks a tier from its section's item array; doWork only calls the base task.
 */
package unnamed;

/**
 * Counts the session entries whose child items, taken in order, add up to no more than 20.
 */
public final class ListCounter extends UpdateTask {

    public ListCounter(Section section, int index) {
        super(section, 0);
    }

    /**
     * Child counts 8, 7 and 9 give running totals of 8, 15 and 24, so the loop stops at the third
     * entry and returns 2. Entries with null children are skipped. A result of 0 becomes 1 unless
     * the array is null or empty.
     */
    public final int computeTier() {
        ListModelEntry models[] = getSection().toItemArray();
        int tier = 0;
        int count = 0;
        if (models != null && models.length > 0) {
            for (int i = 0; i < models.length; i++) {
                ModelEntry model = models[i];
                if (model.getChildren() != null) {
                    count += model.getChildren().length;
                    if (count > 20)
                        break;
                    tier++;
                }
            }

            if (tier == 0)
                tier = 1;
        }
        return tier;
    }

    public final void doWork() {
        super.doWork();
    }

}
