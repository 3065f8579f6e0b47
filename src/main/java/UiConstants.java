/**
 * Shared constant tables. nextSoundIds gives, for each sound id, the sound that SoundPlayer chains
 * to when it stops, or -1 for none. The other tables hold colour values in 0xAARRGGBB form and
 * pairs of resource ids.
 */
public interface UiConstants
{

    public static final int[] nextSoundIds = {-1, 2, -1, 4, -1};
    public static final int[] shadowColors = {0xFF000000, 0xFF000000, 0xFF000000};
    public static final int[] buttonColors = {
        0xFFEEEEEE, 
        0xFF000000, 0xFFEEEEEE
    };
    public static final int[] frameColors = {
        0xFF005EB5, 
        0xFFF6AE22, 0xFF3D3DC4
    };
    public static final int[] panelColors = {
        0xFF1C5ACC, 
        0xFF2273FB
    };
    public static final int[] labelColors = {
        -1, 
        -1
    };
    public static final int[] emptyIds = {
        -1, -1
    };
    public static final int[] spriteIdsA = {
        131094, 131100
    };
    public static final int[] spriteIdsB = {
        131097, 131103
    };

}
