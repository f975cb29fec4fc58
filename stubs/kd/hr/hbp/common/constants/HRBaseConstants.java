// Stand-in for the HR base's shared constants.
package kd.hr.hbp.common.constants;

/**
 * HR base constants.
 */
public interface HRBaseConstants {
}
