package kd.tsc.tsrsc.common.constants.induction;

/**
 * 报到登记(入职)相关常量
 */
public interface InductionConstants {
}
