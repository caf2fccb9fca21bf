package quirks;

/** The quirk of devices whose JPEG images carry leading bytes before the real image. */
public final class IncorrectJpegMetadataQuirk {
}
