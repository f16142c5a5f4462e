package ranges

/**
 * An arithmetic progression from [first] towards endInclusive by [step]; [last] is the last value
 * it reaches.
 */
public open class ProgressionBase(start: Int, endInclusive: Int, public val step: Int) {
    public val first: Int = start

    public val last: Int = (endInclusive - Math.floorMod(endInclusive.toLong() - start, step.toLong())).toInt()
}
