package gender;

/**
 * Between the record's gender ("male"/"female") and the stored contact's (1 male, 0 female).
 */
public class GenderMapper {
    public static int toWrapperGender(String gender) {
        return "male".equals(gender) ? 1 : 0;
    }

    public static String toRecordGender(int gender) {
        return gender == 1 ? "male" : "female";
    }
}
