package unnamed;

import java.util.Random;

public abstract class RandomSourceBase extends AbstractSource {
    public RandomSourceBase() {
        super(0);
    }

    public abstract Random getRandom();
}
