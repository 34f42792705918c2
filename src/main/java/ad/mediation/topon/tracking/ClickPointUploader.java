package ad.mediation.topon.tracking;

/**
 * Ad click reporting of the ad module; the splash screen only holds it.
 */
public class ClickPointUploader {
}
