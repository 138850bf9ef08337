package com.galtedex.call.callback.task;

/**
 * 可执行的
 */
public interface Executable {
  /**
   * 执行一项任务
   */
  void execute();
}
