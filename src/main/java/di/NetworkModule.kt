package di

/**
 * The application component's network module; HiltComponents creates it with its no-argument
 * constructor. Its API providers come with the network layer.
 */
class NetworkModule
