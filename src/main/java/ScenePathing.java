/**
 * Declares lookups keyed by one or two ints: flag tests, lengths, an index and array fetches.
 */
public interface ScenePathing {

	boolean isLoaded(int val, byte tag);

	int getIndexA(int i, int j);

	boolean hasFlagQ(int i);

	boolean hasFlagG(int i);

	boolean checkPairW(int i, int j);

	int getLengthD(int i);

	int getLengthL(int i);

	int getFlagF(int i);

	boolean hasFlagS(int i);

	boolean hasFlagJ(int i);

	boolean hasFlagX(int i);

	int[] getArrayT(int i);

	boolean hasFlagO(int i);

	boolean hasFlagE(int i);

	int[] getArrayB(int i, int j);
}
